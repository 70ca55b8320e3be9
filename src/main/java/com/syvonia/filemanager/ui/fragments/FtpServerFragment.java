/*
 * Runs an Apache FtpServer on PORT for as long as this screen lives. Its one button starts the
 * server when the server field is null and stops it otherwise; updateViews then shows either the
 * Wi-Fi address to connect to or the stopped state. startServer builds one listener and an
 * anonymous user rooted at the primary storage, and on failure it leaves the field null, so the
 * screen shows stopped. onDestroy stops any running server.
 */
package com.syvonia.filemanager.ui.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvonia.file.manager.R;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * Shares the primary storage over FTP, read only and with anonymous login, while this screen is
 * open.
 */
public class FtpServerFragment extends Fragment {

    /**
     * Above 1024, so an unprivileged app can bind it; clients must name it explicitly because it
     * isn't FTP's usual 21.
     */
    public static final int PORT = 2211;

    /**
     * Non-null only after a successful start and until stopServer; both the button and updateViews
     * branch on it.
     */
    private FtpServer server;
    private TextView status;
    private Button button;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        return inflater.inflate(R.layout.fragment_ftp_server, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        status = view.findViewById(R.id.ftp_status);
        button = view.findViewById(R.id.ftp_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (server == null) {
                    startServer();
                } else {
                    stopServer();
                }
                // Refreshing after the toggle makes the text follow whether the start actually
                // worked.
                updateViews();
            }
        });
        updateViews();
    }

    private void startServer() {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(PORT);
        serverFactory.addListener("default", listenerFactory.createListener());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        // The absolute path of the primary storage becomes the FTP root, so clients see only what
        // lies below it.
        anonymous.setHomeDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
        try {
            // Saved in the factory's user manager before createServer, which builds the server
            // from the factory's settings.
            serverFactory.getUserManager().save(anonymous);
            server = serverFactory.createServer();
            server.start();
        } catch (FtpException | RuntimeException e) {
            // e.g. the port is taken: the listener throws an unchecked configuration exception
            server = null;
            Toast.makeText(getContext(), "Could not start the server: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void stopServer() {
        if (server != null) {
            // Clearing the field after stop() lets the next tap build a fresh server.
            server.stop();
            server = null;
        }
    }

    private void updateViews() {
        if (server != null) {
            // Asks the application context for the service, so the WifiManager doesn't hold on to
            // the activity.
            WifiManager wifi = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
            status.setText("Server running at ftp://" + ip + ":" + PORT);
            button.setText("Stop");
        } else {
            status.setText("Server stopped");
            button.setText("Start");
        }
    }

    @Override
    public void onDestroy() {
        // Leaving the screen ends the server.
        stopServer();
        super.onDestroy();
    }
}
