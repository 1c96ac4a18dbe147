/* Stand-in for a part of the Alipay wireless library that no registry serves: the members its files call. */
package com.alipay.wireless.Validation;

public final class ValifyNumber implements IValidation<Character> {
    public boolean valify(Character data) {
        return data != null && Character.isDigit(data);
    }
}
