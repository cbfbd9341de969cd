// Stand-in for the speech SDK's init parameters (see ParamProcessor here).
package com.velvalia.hcicloudsdk.common;

public class InitParam extends ParamProcessor {
}
