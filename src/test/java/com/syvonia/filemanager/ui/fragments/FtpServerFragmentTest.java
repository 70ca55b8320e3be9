/*
 * Drives the FTP Server screen end to end: a file is placed in external storage and Wi-Fi is given
 * an address. The test then checks four steps in order. A start fails while port 2211 is taken. A
 * start succeeds and shows the URL, and a real FTP client logs in anonymously and lists the file.
 * Stop closes the port. Destroying the activity while the server runs closes it too.
 */
package com.syvonia.filemanager.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.ui.activities.MainActivity;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class FtpServerFragmentTest {

    @Test
    public void startSharesStorageAnonymouslyAndStopOrLeavingEndsIt() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shared.txt").createNewFile());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 5}));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppTestSupport.tap(HomeFragmentTest.tiles(main), "FTP Server");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FtpServerFragment);
        Button button = main.findViewById(R.id.ftp_button);
        TextView status = main.findViewById(R.id.ftp_status);

        // Holding port 2211 makes the first start fail, so the button still offers Start.
        try (ServerSocket taken = new ServerSocket(2211, 1, InetAddress.getByName("127.0.0.1"))) {
            button.performClick();
            assertEquals("Start", button.getText().toString());
        }
        button.performClick();
        assertEquals("Server running at ftp://192.168.1.5:2211", status.getText().toString());
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", 2211);
        assertTrue(ftp.login("anonymous", "guest@"));
        // Passive mode has the client open the data connection, so the listing does not need the
        // server to connect back.
        ftp.enterLocalPassiveMode();
        assertTrue(Arrays.asList(ftp.listNames()).contains("shared.txt"));
        ftp.disconnect();

        button.performClick();
        assertEquals("Start", button.getText().toString());
        assertRefused();

        button.performClick();
        // The server is running again when the activity goes through pause, stop and destroy. The
        // refused connection shows that leaving the screen ended it.
        controller.pause().stop().destroy();
        assertRefused();
    }

    private static void assertRefused() {
        // The connection only succeeds while something listens on 2211; a refusal lands in the
        // catch and passes.
        try (Socket socket = new Socket("127.0.0.1", 2211)) {
            fail("port 2211 still open");
        } catch (IOException expected) {
        }
    }
}
