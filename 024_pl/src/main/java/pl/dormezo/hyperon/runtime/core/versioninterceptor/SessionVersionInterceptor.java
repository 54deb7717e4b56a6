package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import pl.dormezo.hyperon.runtime.dev.SessionDevModeProvider;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;

/**
 * In developer mode: makes a uid name the copy of the element in the user's open work session,
 * where there is one. A uid naming a session already is left as it is.
 */
public class SessionVersionInterceptor implements VersionInterceptor {

    private final SessionDevModeProvider sessions;

    public SessionVersionInterceptor(SessionDevModeProvider sessions) {
        this.sessions = sessions;
    }

    @Override
    public String decorateParameterUid(String uid) {
        Uid u = UidParser.parseUid(uid);
        return decorate(u, u.getSid() == 0 ? sessions.getParameterSession(u.getCode()) : null, uid);
    }

    @Override
    public String decorateFunctionUid(String uid) {
        Uid u = UidParser.parseUid(uid);
        return decorate(u, u.getSid() == 0 ? sessions.getFunctionSession(u.getCode()) : null, uid);
    }

    private String decorate(Uid u, Integer sid, String uid) {
        if (sid == null) {
            return uid;
        }
        return UidParser.toUid(u.getCode(), u.getVersion(), sid, u.getMid());
    }
}
