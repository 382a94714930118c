/*
 * Callback contract for scrolling a list either to a given position or to its schedule-call entry.
 */
package be.cydador.auto247;

public interface OnProductItemSelected {

    public void scrollToPosition(int position);

    public void scrollToScheduleCallItem();

}
