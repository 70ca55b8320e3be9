// Stand-in for the Play Billing Library (not served): a purchase record (the stand-in store never makes one).
package com.android.billingclient.api;

public class Purchase {
}
