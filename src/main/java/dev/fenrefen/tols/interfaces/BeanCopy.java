package dev.fenrefen.tols.interfaces;

/**
 * 此接口在对数据实体进行持久化数据库操作前进行数据拷贝工作,根据实体类需要拷贝的内容进行移除
 * <p>
 * 部分无法通过数据库持久化的属性需要在此方法中处理
 * </p>
 */
public interface BeanCopy {
    /**
     * The fields to be stripped come back empty in the copy, so persist the copy rather than the
     * original.
     */
    public Object copyMe();//返回一个没有所有需要剔除属性值为空的数据，以及所有对象属性根据数据持久化要求采用浅拷贝

    public Object copyMe(boolean deep);//根据参数确定是否采用深度拷贝确定属性对现有属性的知晓
}
