package unnamed;

/**
 * Определение следующего допустимого состояния из трёх (0, 1, 2) по битовым флагам.
 */
public final class StateTransitions {

	/**
	 * Определение следующего по кругу допустимого состояния.
	 *
	 * @param currentState текущее состояние.
	 * @param flags        битовые флаги допустимых состояний.
	 * @return новое состояние или текущее, если другого допустимого нет.
	 */
	public static int nextState(int currentState, int flags) {
		// States cycle 0→1→2→0. For example, from 0 with flags 2, state 1 is rejected and 2 is
		// returned.
		for (int i = 1; i <= 2; i++) {
			int state = (currentState + i) % 3;
			if (isStateAllowed(state, flags)) {
				return state;
			}
		}
		return currentState;
	}

	/**
	 * State 0 is always allowed; bit 1 allows state 1 and bit 2 allows state 2. Any other state is
	 * rejected.
	 */
	public static boolean isStateAllowed(int state, int flags) {
		boolean allowed;
		switch (state) {
			case 1:
				allowed = (flags & 1) != 0;
				break;
			case 2:
				allowed = (flags & 2) != 0;
				break;
			case 0:
				allowed = true;
				break;
			default:
				allowed = false;
		}
		return allowed;
	}
}
