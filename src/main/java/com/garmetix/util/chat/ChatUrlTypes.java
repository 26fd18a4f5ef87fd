package com.garmetix.util.chat;

/**
 * The kinds of chat and ticket requests, and of the server events that answer them.
 */
public enum ChatUrlTypes {
    /**
     * Server events carry one of these types. The update service reacts only to NEWCONVERSATION
     * and NEWMESSAGE.
     */
    GETOAUTH,
    GETUSERINFOID,
    GETALLCONVERSATIONS,
    GETCONVERSATION,
    GETSIBILINGMESSAGE,
    NEWCONVERSATION,
    NEWMESSAGE,
    SENDMESSAGE,
    SENDGROUPMESSAGE,
    CREATEGROUP,
    SEARCHUSER,
    TICKETLIST,
    GETTICKET,
    GETTICKETFILTERS,
    CREATETICKET,
    TICKETMESSAGES,
    SENDTICKETREPLY
}
