/*
 * Callbacks for left and right presses on a top bar.
 */
package daldania.com.wit.iclass;

/**
 * TopBar点击
 */
public interface ITopBarClick {
     void OnLeftClick();
     void OnRightClick();
}
