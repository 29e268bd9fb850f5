package views;

/**
 * Marker for every screen a presenter reports to. It declares no methods: each screen's own view
 * interface names the callbacks its presenter answers with.
 */
public interface BaseView {
}
