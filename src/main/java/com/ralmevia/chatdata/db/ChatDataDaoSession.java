/*
 * Groups the DAOs for the three chat tables over one database. The constructor copies each DAO's
 * configuration, gives the copy an identity scope of the requested type, builds ChatBlockDao,
 * ChatContactDao and ChatMessageDao on those copies, and registers each DAO under its entity
 * class. That registration lets the session's generic entity methods reach the right DAO.
 * ChatDatabase publishes one such session, made by ChatDataDaoMaster.newDaoSession, through
 * ChatDataSession.
 */
package com.ralmevia.chatdata.db;

import com.ralmevia.chatdata.entity.ChatBlock;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class ChatDataDaoSession extends AbstractDaoSession {

    private final DaoConfig chatBlockDaoConfig;
    private final DaoConfig chatContactDaoConfig;
    private final DaoConfig chatMessageDaoConfig;

    private final ChatBlockDao chatBlockDao;
    private final ChatContactDao chatContactDao;
    private final ChatMessageDao chatMessageDao;

    public ChatDataDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared configuration is cloned so this session's identity scope belongs to it alone.
        // If a DAO class is missing from the map, get returns null and the clone call throws.
        chatBlockDaoConfig = daoConfigMap.get(ChatBlockDao.class).clone();
        // type decides whether entities loaded by this DAO are cached by key for the session's
        // lifetime.
        chatBlockDaoConfig.initIdentityScope(type);

        chatContactDaoConfig = daoConfigMap.get(ChatContactDao.class).clone();
        chatContactDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        chatBlockDao = new ChatBlockDao(chatBlockDaoConfig, this);
        chatContactDao = new ChatContactDao(chatContactDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);

        registerDao(ChatBlock.class, chatBlockDao);
        registerDao(ChatContact.class, chatContactDao);
        registerDao(ChatMessage.class, chatMessageDao);
    }

    /**
     * Empties all three identity scopes, so later loads read rows from the database instead of
     * returning cached instances.
     */
    public void clear() {
        chatBlockDaoConfig.clearIdentityScope();
        chatContactDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
    }

    public ChatBlockDao getChatBlockDao() {
        return chatBlockDao;
    }

    public ChatContactDao getChatContactDao() {
        return chatContactDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

}
