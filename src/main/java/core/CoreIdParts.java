/*
 * Reads parts of a core id by their position.
 */
package core;

public class CoreIdParts {

    private final String coreId;

    public CoreIdParts(String coreId){
        this.coreId =coreId;
    }

    public String getMasterId(){
        return "m"+getNodeSegment();
    }

    public String getNodeSegment(){
        // Takes the second character, so "s3x" gives "3" and a master id of "m3"; an id shorter
        // than two characters throws.
        return coreId.substring(1,2);
    }
}
