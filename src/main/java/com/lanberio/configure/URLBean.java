package com.lanberio.configure;

/**
 * One config URL entry with a weight, both held as strings, with value equality over the pair.
 */
public class URLBean {
    public String url;
    public String weight;
    @Override
    public boolean equals(Object obj) {
        if(this==obj)
            return true;
        if(obj==null)
            return false;

        // Requires an exact class match, so a subclass instance never equals a URLBean; url and
        // weight must be non-null on this object.
        if(getClass()== obj.getClass()) {
            URLBean b = (URLBean) obj;
            return url.equals(b.url)&&weight.equals(b.weight);
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Sum of the two string hashes, consistent with equals; a null field throws here as well.
        return url.hashCode()+weight.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("URLBean{");
        sb.append("url='").append(url).append('\'')
                .append(", weight='").append(weight).append('\'').append('}');
        return sb.toString();
    }
}
