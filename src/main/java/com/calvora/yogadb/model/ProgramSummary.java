/*
 * Stores the text for one pose listing: names, category, ability level, precautions, instructions,
 * benefits, variations and an image name, all set and read through plain accessors. equals and
 * hashCode both rest only on id, so hash-based collections group summaries the same way list
 * lookups do.
 */
package com.calvora.yogadb.model;

/**
 * Pose listing entry whose identity is its id alone.
 */
public class ProgramSummary {
    /**
     * The only field compared in equals and used as the hash; changing it while the object sits in
     * a HashSet or serves as a HashMap key leaves it in the wrong bucket.
     */
    private int id;
    private String title;
    private String subtitle;
    private String otherNames;
    private String category;
    private String precaution;
    private String instructions;
    private String benefits;
    private String beginnerVariation;
    private String advancedVariation;
    private String ability;
    private String imageName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCategory() {
        return category;
    }

    public void setOtherNames(String otherNames) {
        this.otherNames = otherNames;
    }

    public String getAbility() {
        return ability;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Equal whenever the ids match, regardless of names, texts or category. Lists that compare with
     * equals, such as in contains or indexOf, treat such summaries as the same item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a ProgramSummary with the same
        // id.
        if (o == null || getClass() != o.getClass()) return false;

        ProgramSummary that = (ProgramSummary) o;

        return id == that.id;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getBenefits() {
        return benefits;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getBeginnerVariation() {
        return beginnerVariation;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public String getAdvancedVariation() {
        return advancedVariation;
    }

    public void setBeginnerVariation(String beginnerVariation) {
        this.beginnerVariation = beginnerVariation;
    }

    public String getPrecaution() {
        return precaution;
    }

    public void setAdvancedVariation(String advancedVariation) {
        this.advancedVariation = advancedVariation;
    }

    public void setPrecaution(String precaution) {
        this.precaution = precaution;
    }

    @Override
    public int hashCode() {
        // Returns id directly so that equal ids give equal hashes; e.g. summaries with id 7 and
        // different titles both hash to 7 and collapse to one entry in a HashSet.
        return id;
    }
}
