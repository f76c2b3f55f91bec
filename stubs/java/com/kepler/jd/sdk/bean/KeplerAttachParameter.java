// Stand-in for the JD Kepler SDK's KeplerAttachParameter (not served): the extra parameters
// passed along with a page to open; the app sets none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
