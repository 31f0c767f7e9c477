package br.com.cytavel.aa.model;

/**
 * One note of the notes file: name is the point's uid, version the LDAP time of its last save.
 */
public class NoteFileModel {
    private String name;
    private String content;
    private long version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
