package unnamed;

/**
 * Интерфейс объединения двух значений.
 *
 * @param <Input> обрабатыввемое значение.
 */
public interface Combiner<Input, Result> {

    /**
     * Объединение значений.
     *
     * @param input объединяемое значение.
     * @param arg   аргумент для объединения.
     * @return обработанное значения.
     */
    Input combine(Input input, Result arg);
}
