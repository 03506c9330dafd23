package unnamed;

import androidx.recyclerview.widget.g;

/**
 * Diffs PagedSnapshot lists while ignoring null placeholders at both ends; only the loaded middle
 * is compared.
 */
class ListDiffUtil {
    static <T> g.c calculateDiff(
            final PagedSnapshot<T> oldList,
            final PagedSnapshot<T> newList,
            final g.d<T> callback) {
        final int oldOffset = oldList.getLeadingNullCount();
        final int newOffset = newList.getLeadingNullCount();
        // For example, size 20 with 5 leading and 3 trailing nulls gives 12.
        final int oldSize = oldList.size() - oldOffset - oldList.getTrailingNullCount();
        final int newSize = newList.size() - newOffset - newList.getTrailingNullCount();

        return g.b(new g.b() {
            @Override
            public int e() {
                return oldSize;
            }

            @Override
            public int d() {
                return newSize;
            }

            @Override
            public boolean a(int oldItemPosition, int newItemPosition) {
                // Diff positions are local, so the offset maps them into the full snapshot.
                final T oldItem = oldList.get(oldItemPosition + oldOffset);
                final T newItem = newList.get(newItemPosition + newList.getPositionOffset());
                // The same object, or two nulls, matches without asking the callback. A single
                // null never matches.
                if (oldItem == newItem) {
                    return true;
                }
                if (oldItem == null || newItem == null) {
                    return false;
                }
                return callback.a(oldItem, newItem);
            }

            @Override
            public boolean b(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition + oldOffset);
                final T newItem = newList.get(newItemPosition + newList.getPositionOffset());
                if (oldItem == newItem) {
                    return true;
                }
                if (oldItem == null || newItem == null) {
                    return false;
                }
                return callback.b(oldItem, newItem);
            }

            @Override
            public Object c(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition + oldOffset);
                final T newItem = newList.get(newItemPosition + newList.getPositionOffset());
                // When either side is null, no payload is produced.
                if (oldItem == null || newItem == null) {
                    return null;
                }
                return callback.c(oldItem, newItem);
            }
        }, true);
    }

    static <T> void dispatchUpdates(
            UpdateCallback callback,
            final PagedSnapshot<T> oldSnapshot,
            final PagedSnapshot<T> newSnapshot,
            g.c diffResult
    ) {
        final int trailingNullsOld = oldSnapshot.getTrailingNullCount();
        final int trailingNullsNew = newSnapshot.getTrailingNullCount();

        final int leadingNullsOld = oldSnapshot.getLeadingNullCount();
        final int leadingNullsNew = newSnapshot.getLeadingNullCount();

        // Without placeholders, diff positions already equal adapter positions.
        if (trailingNullsOld == 0 && trailingNullsNew == 0 && leadingNullsOld == 0 && leadingNullsNew == 0) {
            // Simple case, dispatch & return
            diffResult.e(callback);
            return;
        }

        // First, remove or insert trailing items.
        if (trailingNullsOld > trailingNullsNew) {
            final int count = trailingNullsOld - trailingNullsNew;
            callback.onRemoved(oldSnapshot.size() - count, count);
        } else if (trailingNullsOld < trailingNullsNew) {
            // trailing items were added
            callback.onInserted(oldSnapshot.size(), trailingNullsNew - trailingNullsOld);
        }


        // Second, remove or insert leading items
        if (leadingNullsOld > leadingNullsNew) {
            // Leading changes are applied at position 0 before the diff's own updates.
            callback.onRemoved(0, leadingNullsOld - leadingNullsNew);
        } else if (leadingNullsOld < leadingNullsNew) {
            callback.onInserted(0, leadingNullsNew - leadingNullsOld);
        }

        // diff positions are shifted by the new leading placeholder count
        if (leadingNullsNew != 0) {
            diffResult.e(new OffsetUpdateCallback(leadingNullsNew, callback));
        } else {
            diffResult.e(callback);
        }
    }

    static int convertPosition(g.c diff,
                               PagedSnapshot oldList,
                               PagedSnapshot newList,
                               int position) {
        final int localPosition = position - oldList.getLeadingNullCount();
        final int localSize = oldList.size() - oldList.getLeadingNullCount() - oldList.getTrailingNullCount();

        if (localPosition < 0 || localPosition >= localSize) {
            // out of bounds
            return Math.max(0, Math.min(position, newList.size() - 1));
        }

        // This makes 30 probes that alternate around localPosition: for 10 it tries 10, 10, 11, 9,
        // 12, 8 and so on.
        for (int offset = 0; offset < 30; offset++) {
            int oldIndex = localPosition + ((offset % 2 == 1) ? -offset / 2 : offset / 2);
            // Probes must stay within the stored items.
            if (oldIndex < 0 || oldIndex >= oldList.getStoredCount()) {
                continue;
            }
            // try to find position that hasn't been invalidated by diff
            try {
                int newIndex = diff.b(oldIndex);
                if (newIndex != -1) {
                    // Converts the local index back to an absolute position in newList.
                    return newIndex + newList.getPositionOffset();
                }
            } catch (IndexOutOfBoundsException ignored) {
                // the diff no longer matches the lists, stop searching
                break;
            }
        }

        // couldn't find nearby valid index, clamp the position to the new list
        return Math.max(0, Math.min(position, newList.size() - 1));
    }

    /**
     * Shifts every position by offset and leaves counts and payloads unchanged.
     */
    private static class OffsetUpdateCallback implements UpdateCallback {
        private final int offset;
        private final UpdateCallback delegate;

        OffsetUpdateCallback(int offset, UpdateCallback delegate) {
            this.offset = offset;
            this.delegate = delegate;
        }

        @Override
        public void onInserted(int position, int count) {
            delegate.onInserted(position + offset, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            delegate.onRemoved(position + offset, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            delegate.onMoved(fromPosition + offset, toPosition + offset);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            delegate.onChanged(position + offset, count, payload);
        }
    }
}
