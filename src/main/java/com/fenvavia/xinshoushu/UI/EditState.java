/*
 * Mode of SeparatedEditText: normal typing, or a mid-text deletion awaiting its re-insertions.
 */
package com.fenvavia.xinshoushu.UI;

public enum EditState
{
  STATE_EDIT, STATE_DELETE;
}
