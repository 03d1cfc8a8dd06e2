// Stand-in for the Facebook Audience Network SDK's AdError: no ad network is reached here.
package com.facebook.ads;

public class AdError {
}
