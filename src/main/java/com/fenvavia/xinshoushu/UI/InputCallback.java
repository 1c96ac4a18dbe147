package com.fenvavia.xinshoushu.UI;

/**
 * Callback of the separated edit text (the SDK sets none).
 */
interface InputCallback {
}
