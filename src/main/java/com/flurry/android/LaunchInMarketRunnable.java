/*
 * A non-null market URL goes, with the request's d and b, to q.access$600, and then the request's
 * c gets a new j. A null URL yields a failure message naming the request's a, which goes to ah.d
 * and d.e.
 */
package com.flurry.android;

final class LaunchInMarketRunnable
    implements Runnable
{

    LaunchInMarketRunnable(aj launchRequest, String marketUrl)
    {
        this.launchRequest = launchRequest;
        this.marketUrl = marketUrl;
    }

    public final void run()
    {
        if(marketUrl != null)
        {
            q.access$600(launchRequest.d, launchRequest.b, marketUrl);
            launchRequest.c.a(new j((byte)8, launchRequest.d.i()));
        } else
        {
            String s = "Unable to launch in app market: " + launchRequest.a;
            ah.d(q.a, s);
            launchRequest.d.e(s);
        }
    }

    private aj launchRequest;
    private String marketUrl;
}
