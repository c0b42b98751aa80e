// Stand-in for Tapjoy's action request (the SDK is not served here); the stand-in makes none.
package com.tapjoy;

/**
 * Empty here; Tapjoy's has completed and cancelled calls.
 */
public interface TJActionRequest {
}
