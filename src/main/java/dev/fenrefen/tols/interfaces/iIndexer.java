/*
 * Reorders objects by id, looks up their neighbours, and reports the highest child index under a
 * parent id.
 */
package dev.fenrefen.tols.interfaces;

/**
 * 作为索引对象公共类定义方法
 */
public interface iIndexer {
    public int moveUp(int _objectID);// 上移

    public int moveDown(int _objectID);// 下移

    public Object getPrevious(int _objectID);// 获取当前对象前一个元素

    public Object getLast(int _objectID);// 获取当前对象后一个元素

    public int getMaxIndex(int _parentID);// 获取最大下标索引，-1为未有任何子对象
}
