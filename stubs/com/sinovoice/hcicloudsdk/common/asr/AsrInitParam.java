package com.sinovoice.hcicloudsdk.common.asr;

import com.sinovoice.hcicloudsdk.common.HciConfig;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  recogniser init parameters. */
public class AsrInitParam extends HciConfig {
}
