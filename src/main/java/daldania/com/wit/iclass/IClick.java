/*
 * Callback for a click carrying two views, type, id and position.
 */
package daldania.com.wit.iclass;

import android.view.View;

public interface IClick {
    public void onClick(View view,View setView, int type, int id, Object position);
}
