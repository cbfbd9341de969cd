// Stand-in for the speech SDK's handwriting init parameters (see ParamProcessor).
package com.velvalia.hcicloudsdk.common.hwr;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class HwrInitParam extends ParamProcessor {
}
