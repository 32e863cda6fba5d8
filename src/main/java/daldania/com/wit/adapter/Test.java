/*
 * Subclass of TestSuper that only passes its int on to the parent constructor.
 */
package daldania.com.wit.adapter;

public class Test extends TestSuper {
    public Test(int value) {
        super(value);
    }
}
