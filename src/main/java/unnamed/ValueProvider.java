package unnamed;

/**
 * Поставщик значения.
 */
public interface ValueProvider<V> {

  /**
   * Значение.
   *
   * @return значение.
   */
  V provide();
}
