/*
 * Empty public class with no fields or methods.
 */
package com.ixmebex.sdk;

public class SdkStub {
}
