// Stand-in for Google Mobile Ads' AdRequest and its Builder: the request
// the app hands to every ad load. It carries nothing, since there is no ad server to send it to.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
