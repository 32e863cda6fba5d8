package daldania.com.wit.bean;

/**
 * 返回结果封装格式
 */
public class ListT<T> {
}
