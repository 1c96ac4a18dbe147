package com.sinovoice.hcicloudsdk.common;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  init parameters. */
public class InitParam extends HciConfig {
}
