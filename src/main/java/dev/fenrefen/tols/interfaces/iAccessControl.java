package dev.fenrefen.tols.interfaces;

/**
 * 需要做强权限控制的类必须也实现该接口
 * <p/>
 * 接口中的参数为所有可能的控制点。
 */
public interface iAccessControl {
    /**
     * Each implementation receives one int code per call; this interface defines no code values.
     */
    public void initReg(int regCode);//根据所注册的条目进行初始化
}
