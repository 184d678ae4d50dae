/*
 * Holds an operation name; the constructor rejects a null operation or null data through
 * Preconditions, then stores the name that getOperate returns.
 */
package app.status;

import support.lang.check.Preconditions;

public final class OperateInfo {
    private String operate;

    public OperateInfo(String operate,Object data) {
        Preconditions.checkParameterNotNull(operate, "mOperate");
        Preconditions.checkParameterNotNull(data, "mData");
        this.operate=operate;
    }

    public final String getOperate() {
        return operate;
    }
}
