package com.garmetix.model;

import org.greenrobot.greendao.DaoException;

/**
 * Link row putting a chat participant into a conversation, both held by local id.
 */
public class ChatParticipantsToConversation {

    /**
     * Both ids may be null. The DAO leaves a null id unbound, so the column stays NULL.
     */
    private Long conversationID;
    private Long participantID;
    private Long id;

    /** Used for active entity operations. */
    private transient ChatParticipantsToConversationDao myDao;

    public ChatParticipantsToConversation() {
    }

    public ChatParticipantsToConversation(Long conversationID, Long participantID) {
        this.conversationID = conversationID;
        this.participantID = participantID;
    }

    /**
     * A null id lets the insert assign one. The DAO then writes the new row id back into the
     * entity.
     */
    public ChatParticipantsToConversation(Long conversationID, Long participantID, Long id) {
        this.conversationID = conversationID;
        this.participantID = participantID;
        this.id = id;
    }

    public Long getConversationID() {
        return conversationID;
    }

    public void setConversationID(Long conversationID) {
        this.conversationID = conversationID;
    }

    public Long getParticipantID() {
        return participantID;
    }

    public void setParticipantID(Long participantID) {
        this.participantID = participantID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Deletes this link. Entity must be attached to an entity context. */
    public void delete() {
        // A link that was built with new and never loaded or inserted has no DAO, so delete
        // throws.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Called by the DAO when the entity is loaded or inserted; do not call it yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity. Later delete calls then throw.
        myDao = daoSession != null ? daoSession.getChatParticipantsToConversationDao() : null;
    }
}
