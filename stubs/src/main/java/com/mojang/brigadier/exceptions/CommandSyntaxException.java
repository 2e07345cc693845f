// Stand-in for brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final transient Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString());
        this.message = message;
    }

}
