// Stand-in for the speech SDK's session handle (com.velvalia.hcicloudsdk, native libraries that
// can't be had).
package com.velvalia.hcicloudsdk.common;

public class Session {
}
