/*
 * An abstract subclass of TempOneFragment that adds no members.
 */
package daldania.com.wit.ui.temp;

public abstract class TestFragment extends TempOneFragment {

}
