package dev.fenrefen.tols.interfaces;

/**
 * 简单对象操作接口
 * <p/>
 * 简单对象支持集合操作、XML数据检索等数据管理机制，但不支持持久化数据到数据库服务器的操作。
 * <p/>
 * 系统类通过实现该接口，可方便进行系统数据缓存和系统数据持久化操作
 */
public interface iSimpleADT {
    //******************
    //XML基础操作
    //******************
    // 从XML中提取数据信息
    public boolean revertFormXML(String _xml);

    // 将信息转换成XML字符串
    public String transToXML();
}
