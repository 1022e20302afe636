// Stand-in for Minecraft: keeps the text, not the colours.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private String text = "";

    public MutableComponent append(Component other) {
        text += other.getString();
        return this;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    public String getString() {
        return text;
    }
}
