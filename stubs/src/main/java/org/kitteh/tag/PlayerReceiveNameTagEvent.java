// Stand-in for TagAPI's PlayerReceiveNameTagEvent: the tag over a player's head, starting as their name.
package org.kitteh.tag;

import org.bukkit.entity.Player;

public class PlayerReceiveNameTagEvent {
    private final Player namedPlayer;
    private String tag;

    public PlayerReceiveNameTagEvent(Player namedPlayer) {
        this.namedPlayer = namedPlayer;
        this.tag = namedPlayer.getName();
    }

    public Player getNamedPlayer() {
        return namedPlayer;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
