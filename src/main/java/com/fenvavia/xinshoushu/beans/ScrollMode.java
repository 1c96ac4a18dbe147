package com.fenvavia.xinshoushu.beans;

 /**
  * Package-private enum with the same two values as DisplayMode.
  */
 enum ScrollMode {

	Scrollable,

	Normal
}
