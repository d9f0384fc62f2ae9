/*
 * Holds one profile as private fields, each with one getter and one setter. Nothing is checked or
 * derived, so ints and doubles read 0 and strings read null until they are set. The bean-style
 * names give each value its own property name.
 */
package com.ralnolix.ILoveYou;

/**
 * The own-profile form's values, as Changerprofi0Activity fills and posts them.
 */
public class Movielakhra {
    /**
     * Free-text values as typed into the form; the setters accept null and empty strings alike.
     */
    private String email, sexe, prenom, occupation, description, ville;
    /**
     * Nine coded answers from etat to maladie, then the birth date as three ints.
     * Changerprofi0ActivityTest shows the coded answers tied to the nine form spinners: a stored 2
     * loads as spinner position 2. No range is kept on any of them here, including day, month and
     * year.
     */
    private int etat, enfants, taille, poids, niveau, fumer, alcool, handicap, maladie, day, month, year;
    /**
     * Coordinates stay 0.0 until set.
     */
    private double latitude, longitude;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getSexe() { return sexe; }
    public void setSexe(String sexe) { this.sexe = sexe; }
    public String getPrenom() { return prenom; }
    public void setPrenom(String prenom) { this.prenom = prenom; }
    public String getOccupation() { return occupation; }
    public void setOccupation(String occupation) { this.occupation = occupation; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getVille() { return ville; }
    public void setVille(String ville) { this.ville = ville; }
    public int getEtat() { return etat; }
    public void setEtat(int etat) { this.etat = etat; }
    public int getEnfants() { return enfants; }
    public void setEnfants(int enfants) { this.enfants = enfants; }
    public int getTaille() { return taille; }
    public void setTaille(int taille) { this.taille = taille; }
    public int getPoids() { return poids; }
    public void setPoids(int poids) { this.poids = poids; }
    public int getNiveau() { return niveau; }
    public void setNiveau(int niveau) { this.niveau = niveau; }
    public int getFumer() { return fumer; }
    public void setFumer(int fumer) { this.fumer = fumer; }
    public int getAlcool() { return alcool; }
    public void setAlcool(int alcool) { this.alcool = alcool; }
    public int getHandicap() { return handicap; }
    public void setHandicap(int handicap) { this.handicap = handicap; }
    public int getMaladie() { return maladie; }
    public void setMaladie(int maladie) { this.maladie = maladie; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
