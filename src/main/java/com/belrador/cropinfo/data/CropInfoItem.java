/*
 * Holds one crop's information as a serializable tree of text sections. Each string field starts
 * out holding a lowercase label, such as "seed rate", and that label marks the section as not
 * filled in. The nested section classes compare each field with its label in toString and print
 * only the fields that have changed. Each level also has a fields array of the Java field names in
 * a fixed order, which getFields returns. The nested classes are inner classes, so every section
 * object keeps a reference to the CropInfoItem that created it.
 */
package com.belrador.cropinfo.data;

import java.io.Serializable;

/**
 * Serializing this item also serializes every section object it holds. Each section is an inner
 * class, so serializing one on its own also serializes its outer item.
 */
public class CropInfoItem implements Serializable{

	/**
	 * The starting label doubles as the empty value. Setting a field back to exactly this text
	 * makes it count as unset again wherever it is compared with the label.
	 */
	public  String nodeTitle= "node_title";
	public String nid = "nid";
	public String scientificName="scientific name & family";
	public String introduction="introduction";
	public String majorTechnologyBreakthroughs="major technology breakthroughs";

	public  String cropDuration="crop duration";
	public  String varieties="varieties";
	public  String soilClimate="soil & climate";
	public  String plantingSeason="planting season";
	public  String propagationMethod="propagation method";
	public  String plantingMaterial="planting material";
	/**
	 * Created with this item as its outer instance, so it cannot be built without a CropInfoItem.
	 */
	public  NurseryRaising nurseryRaising= new NurseryRaising();
	
	public String mainFieldPreparation  ="main field preparation";
	public  String spacing="spacing";
	public NutrientManagement nutrientManagement = new NutrientManagement();
	public String weedControl="weed control";
	public Irrigation irrigation = new Irrigation();
	public String growthRegulators="growth regulators";
    /**
     * This is the only section with no initializer, so it stays null until setCanopyManagement is
     * called.
     */
    public CanopyManagement canopyManagement; 
	public ProtectedCultivation protectedCultivation= new ProtectedCultivation();
	public PlantProtection plantProtection= new PlantProtection();
	
	public  String afterCultivation="after cultivation";
	public String interCultivation="inter cultivation";
	public String harvesting="harvesting";
	public String yield="yield";
	public PostHarvestPractices postHarvestPractices = new PostHarvestPractices();
	
	public  String seedProductionTechnology="seed production technology";
	public  String processingOpportunities="processing opportunities";
	public  String majorProductionAreas="major production areas";
	public  String majorMarketsInIndia="major markets in india";
	
	
	public String currentMarketPrice="current market price";
	public String exportPotential="export potential";
	public String commercialPerAcre="commercials per acre";
	public String contentContributors="content contributors";
	public String cropImageUrl="crop image";
	public String cropType="crop type";
	public String specialPractices ="special practices";
	
	/**
	 * Every entry matches a declared field name exactly. The order differs slightly from the
	 * declarations: specialPractices comes after postHarvestPractices here but is declared last.
	 * The array holds strings, though its type is Object[].
	 */
	public Object[] fields= {"nodeTitle", "nid", "scientificName", "introduction", "majorTechnologyBreakthroughs"
			,"cropDuration", "varieties", "soilClimate", "plantingSeason","propagationMethod", "plantingMaterial", 
		"nurseryRaising","mainFieldPreparation", "spacing", "nutrientManagement","weedControl", "irrigation", "growthRegulators"
		, "canopyManagement", "protectedCultivation", "plantProtection","afterCultivation", "interCultivation", "harvesting"
		, "yield", "postHarvestPractices", "specialPractices", "seedProductionTechnology", "processingOpportunities","majorProductionAreas"
		,"majorMarketsInIndia", "currentMarketPrice","exportPotential","commercialPerAcre", "contentContributors", "cropImageUrl", "cropType" };
	
	/**
	 * Returns the array itself, so a caller that changes an element changes this item's list.
	 */
	public Object[] getFields() {
		return fields;
	}
	
	/**
	 * Nursery section: a heading text plus four detail fields, each starting at its own label.
	 */
	public class NurseryRaising implements Serializable{
		public String nurseryRaising  ="nursery raising";
		public String nurseryBedPreparation ="nursery bed preparation";
		public String seedRate = "seed rate";
		public String seedTreatment = "seed treatment";
		public String protectedNursery = "protected nursery";
		
		/**
		 * Lists the names in the same order that toString prints them.
		 */
		String[] fields = {"nurseryRaising", "nurseryBedPreparation", "seedRate", "seedTreatment", "protectedNursery"};
		
		public String[] getFields() {
			return fields;
		}
		public String getNurseryRaising() {
			return nurseryRaising;
		}
		public void setNurseryRaising(String nurseryRaising) {
			this.nurseryRaising = nurseryRaising;
		}
		public String getNurseryBedPre() {
			return nurseryBedPreparation;
		}
		public void setNurseryBedPre(String nurseryBedPre) {
			this.nurseryBedPreparation = nurseryBedPre;
		}
		public String getSeedRate() {
			return seedRate;
		}
		public void setSeedRate(String seedRate) {
			this.seedRate = seedRate;
		}
		public String getSeedTreatment() {
			return seedTreatment;
		}
		public void setSeedTreatment(String seedTreatment) {
			this.seedTreatment = seedTreatment;
		}
		public String getProtectedNursery() {
			return protectedNursery;
		}
		public void setProtectedNursery(String protectedNursery) {
			this.protectedNursery = protectedNursery;
		}
		/**
		 * Appends each changed field in a fixed order and skips any that still hold their label.
		 * For example, if only seedRate is set to "10 kg", the result is "\n\n Seed Rate10 kg". If
		 * nothing was set, the result is "". A null field throws NullPointerException, because
		 * equals is called on the field itself.
		 */
		public String toString()
		{
			String temp="";
			
			// This first branch assigns with = rather than appending, which gives the same result
			// because temp is still empty.
			if(!nurseryRaising.equals("nursery raising"))
				temp="Nursery Raising :\n"+nurseryRaising;
			if(!nurseryBedPreparation.equals("nursery bed preparation"))
				temp+="Nursery Bed Preparation \n\n" +nurseryBedPreparation;
			if(!seedRate.equals("seed rate"))
				temp+="\n\n Seed Rate"+seedRate;
			if(!seedTreatment.equals("seed treatment"))
				temp+="\n\n Seed Treatment"+seedTreatment;
			if(!protectedNursery.equals("protected nursery"))
				temp+="\n Protected Nursery \n "+protectedNursery;
			
		
			return temp;
		}
		
	}
	
	/**
	 * Irrigation section: the heading text plus the micro and flood methods.
	 */
	public class Irrigation implements Serializable{
		public String irrigation = "irrigation";
		public String microIrrigation = "micro-irrigation";
		public String floodIrrigation = "flood irrigation";
		
		String[] fields = {"irrigation", "microIrrigation", "floodIrrigation"};
		
		public String getIrrigation() {
			return irrigation;
		}
		
		public String[] getFields() {
			return fields;
		}

		public void setIrrigation(String irrigation) {
			this.irrigation = irrigation;
		}

		public String getMicroIrrigation() {
			return microIrrigation;
		}

		public void setMicroIrrigation(String microIrrigation) {
			this.microIrrigation = microIrrigation;
		}

		public String getFloodIrrigation() {
			return floodIrrigation;
		}

		public void setFloodIrrigation(String floodIrrigation) {
			this.floodIrrigation = floodIrrigation;
		}

		/**
		 * Follows the same label comparison as the other sections. If irrigation is "Drip" and the
		 * other two are unchanged, the result is "Irrigation \nDrip".
		 */
		public String toString()
		{
			String temp = "";
			if(!irrigation.equals("irrigation"))
				temp+="Irrigation \n"+irrigation;
			
			
			if(!microIrrigation.equals("micro-irrigation"))
				temp+="Micro Irrigation \n"+microIrrigation;
			if(!floodIrrigation.equals("flood irrigation"))
				temp+="\n Flood Irrigation"+floodIrrigation;
				
		
			return temp;
		}
		
	}
	
	/**
	 * Unlike the other sections, it has no toString of its own, so printing it gives Object's
	 * default text rather than its fields.
	 */
	public class CanopyManagement implements Serializable{
		public String canopyManagement  = "canopy management";
		public String staking ="staking";
		public String training = "training";
		public String pruning = "pruning";
		String[] fields = {"canopyManagement", "staking", "training", "pruning"};
		
		public String[] getFields() {
			return fields;
		}
		public String getCanopyManagement() {
			return canopyManagement;
		}
		public void setCanopyManagement(String canopyManagement) {
			this.canopyManagement = canopyManagement;
		}
		public String getStaking() {
			return staking;
		}
		public void setStaking(String staking) {
			this.staking = staking;
		}
		public String getTraining() {
			return training;
		}
		public void setTraining(String training) {
			this.training = training;
		}
		public String getPruning() {
			return pruning;
		}
		public void setPruning(String pruning) {
			this.pruning = pruning;
		}
		
		
	
	}
	
	public void setGrowthRegulators(String growthRegulators) {
		this.growthRegulators = growthRegulators;
	}
	public String getGrowthRegulators() {
		return growthRegulators;
	} 
	/**
	 * Returns null unless a CanopyManagement was set, because this field has no default object.
	 */
	public CanopyManagement getCanopyManagement() {
		return canopyManagement;
	}
	public void setCanopyManagement(CanopyManagement canopyManagement) {
		this.canopyManagement = canopyManagement;
	}
	public ProtectedCultivation getProtectedCultivation() {
		return protectedCultivation;
	}
	public void setProtectedCultivation(ProtectedCultivation protectedCultivation) {
		this.protectedCultivation = protectedCultivation;
	}
	public PlantProtection getPlantProtection() {
		return plantProtection;
	}
	public void setPlantProtection(PlantProtection plantProtection) {
		this.plantProtection = plantProtection;
	}
	
	/**
	 * Covered cultivation section with two sub-settings.
	 */
	public class ProtectedCultivation implements Serializable{
		public String protectedCultivation  = "protected cultivation";
		public String underPolyHouse ="under poly house";
		public String underShadeNet = "under shade net";
		/**
		 * The order here is shade net, then poly house, which is the reverse of the declaration
		 * order but the same as the toString order.
		 */
		String[] fields = {"protectedCultivation", "underShadeNet", "underPolyHouse"};

		public String[] getFields() {
			return fields;
		}
		public String getProtectedCultivation() {
			return protectedCultivation;
		}
		public void setProtectedCultivation(String protectedCultivation) {
			this.protectedCultivation = protectedCultivation;
		}
		
		public String getUnderPolyHouse() {
			return underPolyHouse;
		}
		public void setUnderPolyHouse(String underPolyHouse) {
			this.underPolyHouse = underPolyHouse;
		}
		public String getUnderShadeNet() {
			return underShadeNet;
		}
		public void setUnderShadeNet(String underShadeNet) {
			this.underShadeNet = underShadeNet;
		}
		/**
		 * Prints the heading first, then shade net, then poly house. For example, with only
		 * underPolyHouse set to "Yes", the result is "\n Under Poly House \nYes".
		 */
		public String toString()
		{
			String temp="";
			
			if(!protectedCultivation.equals("protected cultivation"))
				temp="Protected Cultivation \n"+protectedCultivation;
			
			if(!underShadeNet.equals("under shade net"))
				temp+="\n Under Shade Net \n"+underShadeNet;		
			if(!underPolyHouse.equals("under poly house"))
				temp+="\n Under Poly House \n"+underPolyHouse;
		
			return temp;
		}
	}
	
	/**
	 * Pest and disease section. In the fields array, ipmPractices comes last.
	 */
	public class PlantProtection implements Serializable{
		public String plantProtection  = "plant protection";
		public String ipmPractices ="ipm practices";
		public String pests = "pests";
		public String diseases="diseases";
		public String disorders = "disorders";
		/**
		 * In this array ipmPractices comes last, but toString prints it second, so the two orders
		 * do not match.
		 */
		String[] fields = {"plantProtection", "pests", "diseases", "disorders", "ipmPractices"};
		
		public String[] getFields() {
			return fields;
		}
		
		public void setPlantProtection(String plantProtection) {
			this.plantProtection = plantProtection;
		}

		public String getPlantProtection() {
			return plantProtection;
		}

		public String getIpmPractices() {
			return ipmPractices;
		}
		public void setIpmPractices(String ipmPractices) {
			this.ipmPractices = ipmPractices;
		}
		public String getPests() {
			return pests;
		}
		public void setPests(String pests) {
			this.pests = pests;
		}
		public String getDiseases() {
			return diseases;
		}
		public void setDiseases(String diseases) {
			this.diseases = diseases;
		}
		public String getDisorders() {
			return disorders;
		}
		public void setDisorders(String disorders) {
			this.disorders = disorders;
		}
		
		
		/**
		 * Each changed field adds a titled block. With only pests set to "Aphids", the result is
		 * "\nPests\nAphids".
		 */
		public String toString()
		{
			String temp="";
			
			if(!plantProtection.equals("plant protection"))
				temp="Plant Protection\n"+plantProtection;
			if(!ipmPractices.equals("ipm practices"))
				temp+="\n Ipm Practices\n"+ipmPractices;		
			if(!pests.equals("pests"))
				temp+="\nPests\n"+pests;
			if(!diseases.equals("diseases"))
				temp+="\nDiseases\n"+diseases;
			if(!disorders.equals("disorders"))
				temp+=" \nDisorders\n "+disorders;
			return temp;
		}
	}
	/**
	 * Nutrient section: the heading text plus five detail fields.
	 */
	public class NutrientManagement implements Serializable{
		public String nutrientManagement = "nutrient management";
		public String manures = "manures";
		public String fertilizers="fertilizers";
		public String fertigation = "fertigation";
		public String microNutrients = "micro nutrients";
		/**
		 * The field name and its getter and setter all use the spelling inmPackege, and the fields
		 * array uses the same spelling.
		 */
		public String inmPackege = "inm package";
	
		String[] fields = {"nutrientManagement", "manures", "fertilizers", "fertigation", "microNutrients", "inmPackege"};

		public String[] getFields() {
			return fields;
		}
		
		public String getNutrientManagement() {
			return nutrientManagement;
		}

		public void setNutrientManagement(String nutrientManagement) {
			this.nutrientManagement = nutrientManagement;
		}

		public String getManures() {
			return manures;
		}

		public void setManures(String manures) {
			this.manures = manures;
		}

		public String getFertilizers() {
			return fertilizers;
		}

		public void setFertilizers(String fertilizers) {
			this.fertilizers = fertilizers;
		}

		public String getFertigation() {
			return fertigation;
		}

		public void setFertigation(String fertigation) {
			this.fertigation = fertigation;
		}

		public String getMicroNutrients() {
			return microNutrients;
		}

		public void setMicroNutrients(String microNutrients) {
			this.microNutrients = microNutrients;
		}

		public String getInmPackege() {
			return inmPackege;
		}

		public void setInmPackege(String inmPackege) {
			this.inmPackege = inmPackege;
		}


		/**
		 * Follows the same rule as the other sections. With only fertilizers set to "NPK", the
		 * result is "\nFertilizers \nNPK".
		 */
		public String toString()
		{
			String temp="";
			
			if(!nutrientManagement.equals("nutrient management"))
				temp=" Nutrient Management \n"+nutrientManagement;
			if(!manures.equals("manures"))
				temp+="\nManures \n"+manures;
			
			if(!fertilizers.equals("fertilizers"))
				temp+="\nFertilizers \n"+fertilizers;
			if(!fertigation.equals("fertigation"))
				temp+="\nFertigation \n"+fertigation;
			if(!microNutrients.equals("micro nutrients"))
				temp+="\nMicro Nutrients \n"+microNutrients;
			
			if(!inmPackege.equals("inm package"))
				temp+="\n Inm Packege \n"+inmPackege;
		
			return temp;
		}
		
	}
	
	
	/**
	 * Post-harvest section; like CanopyManagement, it has no toString, so printing it shows
	 * Object's default text.
	 */
	public class PostHarvestPractices implements Serializable{
		public String postHarvestPractices = "post-harvest practices";
		public String ripening = "ripening";
		public String grading="grading";
		public String packing = "packing";
		public String transportation = "transportation";
		
		String[] fields = {"postHarvestPractices", "ripening", "grading", "packing", "transportation"};

		public String[] getFields() {
			return fields;
		}
		public String getPostHarvestPractices() {
			return postHarvestPractices;
		}
		public void setPostHarvestPractices(String postHarvestPractices) {
			this.postHarvestPractices = postHarvestPractices;
		}
		public String getRipening() {
			return ripening;
		}
		public void setRipening(String ripening) {
			this.ripening = ripening;
		}
		public String getGrading() {
			return grading;
		}
		public void setGrading(String grading) {
			this.grading = grading;
		}
		public String getPacking() {
			return packing;
		}
		public void setPacking(String packing) {
			this.packing = packing;
		}
		public String getTransportation() {
			return transportation;
		}
		public void setTransportation(String transportation) {
			this.transportation = transportation;
		}
	}
	
	/**
	 * Holds the literal "nid" until a real id is set, so a fresh item never returns null here.
	 */
	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	/**
	 * The accessor uses the name node_title, but it reads and writes the nodeTitle field.
	 */
	public String getNode_title() {
		return nodeTitle;
	}

	public void setNode_title(String node_title) {
		this.nodeTitle = node_title;
	}

	public String getScientificName() {
		return scientificName;
	}

	public void setScientificName(String scientificName) {
		this.scientificName = scientificName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getMajorTechnologyBreakthroughs() {
		return majorTechnologyBreakthroughs;
	}

	public void setMajorTechnologyBreakthroughs(
			String majorTechnologyBreakthroughs) {
		this.majorTechnologyBreakthroughs = majorTechnologyBreakthroughs;
	}

	public String getCropDuration() {
		return cropDuration;
	}

	public void setCropDuration(String cropDuration) {
		this.cropDuration = cropDuration;
	}

	public String getVarieties() {
		return varieties;
	}

	public void setVarieties(String varieties) {
		this.varieties = varieties;
	}

	public String getSoilClimate() {
		return soilClimate;
	}

	public void setSoilClimate(String soilClimate) {
		this.soilClimate = soilClimate;
	}

	public String getPlantingSeason() {
		return plantingSeason;
	}

	public void setPlantingSeason(String plantingSeason) {
		this.plantingSeason = plantingSeason;
	}

	public String getPropagationMethod() {
		return propagationMethod;
	}

	public void setPropagationMethod(String propagationMethod) {
		this.propagationMethod = propagationMethod;
	}

	public String getPlantingMaterial() {
		return plantingMaterial;
	}

	public void setPlantingMaterial(String plantingMaterial) {
		this.plantingMaterial = plantingMaterial;
	}

	/**
	 * Returns the same section object, not a copy, so edits through it change this item.
	 */
	public NurseryRaising getNurseryRaising() {
		return nurseryRaising;
	}

	public void setNurseryRaising(NurseryRaising nurseryRaising) {
		this.nurseryRaising = nurseryRaising;
	}

	public String getMainFieldPreparation() {
		return mainFieldPreparation;
	}

	public void setMainFieldPreparation(String mainFieldPreparation) {
		this.mainFieldPreparation = mainFieldPreparation;
	}

	public String getSpacing() {
		return spacing;
	}

	public void setSpacing(String spacing) {
		this.spacing = spacing;
	}

	public String getSpecialPractices() {
		return specialPractices;
	}

	public void setSpecialPractices(String specialPractices) {
		this.specialPractices = specialPractices;
	}

	public String getWeedControl() {
		return weedControl;
	}

	public void setWeedControl(String weedControl) {
		this.weedControl = weedControl;
	}

	/**
	 * Defaults to an Irrigation created with this item, never null unless set to null.
	 */
	public Irrigation getIrrigation() {
		return irrigation;
	}

	public void setIrrigation(Irrigation irrigation) {
		this.irrigation = irrigation;
	}

	public NutrientManagement getNutrientManagement() {
		return nutrientManagement;
	}

	public void setNutrientManagement(NutrientManagement nutrientManagement) {
		this.nutrientManagement = nutrientManagement;
	}

	public String getAfterCultivation() {
		return afterCultivation;
	}

	public void setAfterCultivation(String afterCultivation) {
		this.afterCultivation = afterCultivation;
	}

	public String getInterCultivation() {
		return interCultivation;
	}

	public void setInterCultivation(String interCultivation) {
		this.interCultivation = interCultivation;
	}

	public String getHarvesting() {
		return harvesting;
	}

	public void setHarvesting(String harvesting) {
		this.harvesting = harvesting;
	}

	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	public PostHarvestPractices getPostHarvestPractices() {
		return postHarvestPractices;
	}

	public void setPostHarvestPractices(PostHarvestPractices postHarvestPractices) {
		this.postHarvestPractices = postHarvestPractices;
	}

	public String getSeedProductionTechnology() {
		return seedProductionTechnology;
	}

	public void setSeedProductionTechnology(String seedProductionTechnology) {
		this.seedProductionTechnology = seedProductionTechnology;
	}

	public String getProcessingOpportunities() {
		return processingOpportunities;
	}

	public void setProcessingOpportunities(String processingOpportunities) {
		this.processingOpportunities = processingOpportunities;
	}

	public String getMajorProductionAreas() {
		return majorProductionAreas;
	}

	public void setMajorProductionAreas(String majorProductionAreas) {
		this.majorProductionAreas = majorProductionAreas;
	}

	public String getMajorMarketsInIndia() {
		return majorMarketsInIndia;
	}

	public void setMajorMarketsInIndia(String majorMarketsInIndia) {
		this.majorMarketsInIndia = majorMarketsInIndia;
	}

	public String getCurrentMarketPrice() {
		return currentMarketPrice;
	}

	public void setCurrentMarketPrice(String currentMarketPrice) {
		this.currentMarketPrice = currentMarketPrice;
	}

	public void setExportPotential(String exportPotential) {
		this.exportPotential = exportPotential;
	}

	public String getExportPotential() {
		return exportPotential;
	}

	public String getCommercialPerAcre() {
		return commercialPerAcre;
	}

	public void setCommercialPerAcre(String commercialPerAcre) {
		this.commercialPerAcre = commercialPerAcre;
	}

	public void setContentContributors(String contentContributors) {
		this.contentContributors = contentContributors;
	}

	public String getContentContributors() {
		return contentContributors;
	}

	/**
	 * The default is the label "crop image", not a URL, until a real value is set.
	 */
	public String getCropImageUrl() {
		return cropImageUrl;
	}

	public void setCropImageUrl(String cropImageUrl) {
		this.cropImageUrl = cropImageUrl;
	}

	public String getCropType() {
		return cropType;
	}

	public void setCropType(String cropType) {
		this.cropType = cropType;
	}

}
