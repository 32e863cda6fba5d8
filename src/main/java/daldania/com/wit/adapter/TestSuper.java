/*
 * Base class whose constructor ignores its int argument and whose testa method does nothing.
 */
package daldania.com.wit.adapter;

public class TestSuper {
    public TestSuper(int value) {

    }

    public void testa(){

    }
}
