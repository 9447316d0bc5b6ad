/*
 * Lists the countries with a suggested vaccination schedule. Each constant is tied to one factory
 * that builds that country's list. getLabel derives the display name from the constant's own name,
 * so adding a country needs only a new constant with its factory.
 */
package au.com.melridex.android.babyfeeding.vaccinations;

import au.com.melridex.android.babyfeeding.vaccinations.suggestions.*;

import org.apache.commons.lang.WordUtils;

/**
 * The countries whose vaccination schedule can be suggested.
 */
public enum VaccinationSuggestionCountry {

    /**
     * Each factory is created once, when the enum class is initialized, and every caller gets that
     * same instance through getDataFactory.
     */
    ARGENTINA(new SuggestedVaccinationArgentinaDataFactory()),
    AUSTRALIA(new SuggestedVaccinationAustraliaDataFactory()),
    BRAZIL(new SuggestedVaccinationBrazilDataFactory()),
    CANADA(new SuggestedVaccinationCanadaDataFactory()),
    CHINA(new SuggestedVaccinationChinaDataFactory()),
    FRANCE(new SuggestedVaccinationFranceDataFactory()),
    GERMANY(new SuggestedVaccinationGermanyDataFactory()),
    INDIA(new SuggestedVaccinationIndiaDataFactory()),
    ISRAEL(new SuggestedVaccinationIsraelDataFactory()),
    JAPAN(new SuggestedVaccinationJapanDataFactory()),
    KOREA(new SuggestedVaccinationKoreaDataFactory()),
    NETHERLANDS(new SuggestedVaccinationNetherlandsDataFactory()),
    NEW_ZEALAND(new SuggestedVaccinationNewZealandDataFactory()),
    RUSSIA(new SuggestedVaccinationRussiaDataFactory()),
    SPAIN(new SuggestedVaccinationSpainDataFactory()),
    UNITED_KINGDOM(new SuggestedVaccinationUkDataFactory()),
    UNITED_STATES(new SuggestedVaccinationUSDataFactory());

    private final SuggestedVaccinationDataFactory dataFactory;

    VaccinationSuggestionCountry(SuggestedVaccinationDataFactory dataFactory) {
        this.dataFactory = dataFactory;
    }

    /**
     * The name in words: NEW_ZEALAND gives "New Zealand".
     */
    public String getLabel() {
        // Underscores become spaces, and capitalizeFully lowercases each word and then capitalizes
        // its first letter, so UNITED_STATES becomes "United States".
        return WordUtils.capitalizeFully(name().replace('_', ' '));
    }

    public SuggestedVaccinationDataFactory getDataFactory() {
        return dataFactory;
    }
}
