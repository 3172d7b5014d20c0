/*
 * Bundles what identifies a remote object: its type id, profile tag, IIOP profile body and the
 * local CORBA object. Host, port, object key and GIOP version are not stored separately but read
 * from the profile on each call, so those getters need a non-null profile.
 */
package worb.protocols.iiop;

import worb.protocols.iiop.CDR.OctetSequence;

/**
 * Struct for storing and exchange a IIOP Object Reference.
 */
public class ObjectRef {

    String typeId;
    int tag;
    ProfileBody profile;
    org.omg.CORBA.Object obj;

    public ObjectRef(String _typeId, int _tag, ProfileBody _profile, org.omg.CORBA.Object _obj) {
        typeId = _typeId;
        tag = _tag;
        profile = _profile;
        obj = _obj;
    }

    /**
     * @return int
     */
    public int getGIOPMajor() {
        // The GIOP version is taken from the profile's IIOP version; getGIOPMinor reads its minor
        // part the same way.
        return profile.getIIOPVersion().getMajor();
    }

    /**
     * @return int
     */
    public int getGIOPMinor() {
        return profile.getIIOPVersion().getMinor();
    }

    /**
     * @return java.lang.String
     */
    public String getHostName() {
        return profile.getHost();
    }

    public org.omg.CORBA.Object getObject() {
        return obj;
    }

    /**
     * @return OctetSequence
     */
    public OctetSequence getObjectKey() {
        return profile.getObjectKey();
    }

    /**
     * @return int
     */
    public int getPortNumber() {
        return profile.getPort();
    }

    /**
     * @return ProfileBody
     */
    public ProfileBody getProfileBody() {
        return profile;
    }

    /**
     * @return int
     */
    public int getProfileTAG() {
        return tag;
    }

    /**
     * @return String
     */
    public String getTypeId() {
        return typeId;
    }

}
