/*
 * A task run only for its effects, with no input and no result.
 */
package unnamed;

interface VoidTask {
	void run();
}
