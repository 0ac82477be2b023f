package symevik;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Players choosing the worlds of a draft by chat, with the draft being edited.
 */
public final class PendingWorldSelections {
    public static final Map<UUID, CustomAdvancement> selections = new HashMap<>();

    private PendingWorldSelections() {
    }
}
