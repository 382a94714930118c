/*
 * Declares a single no-argument callback, goContact, for an implementing host to run.
 */
package be.cydador.auto247;

public interface ContactInterface {

    public void goContact();

}
