package qb.constants;

/**
 * @description Enum for possible quest types
 */
public enum QuestType {
	/**
	 * Hunt quest type
	 * 
	 * <b>Expected input:</b><br>
	 * 	<code>[Quest] - type</code><br>
	 * 	<code>Hunt - Mission</code><br>
	 * 	<code>[NumberOfMobs] [MobName]</code><br><br>
	 * 
	 * <b>Expected Output: </b><br>
	 * 	<code>How many {@link EntityType} should be killed in order to successfully complete the quest, and check {@link Quest#checkCompletion(boolean)} for player kills.</code>
	 */
	HUNT,
	
	/**
	 * Collect quest type
	 * 
	 * <b>Expected input:</b><br>
	 * 	<code>[Quest] - type</code><br>
	 * 	<code>Collect - Mission</code><br>
	 * 	<code>[NumberOfItems] [ItemName]</code><br><br>
	 * 
	 * <b>Expected Output: </b><br>
	 * 	<code>How many items should be collected in order to successfully complete the quest, and check {@link Quest#checkCompletion(boolean)} for collected items.</code>
	 */
	COLLECT,
	
	/**
	 * Craft quest type
	 * 
	 * <b>Expected input:</b><br>
	 * 	<code>[Quest] - type</code><br>
	 * 	<code>Craft - Mission</code><br>
	 * 	<code>[NumberOfItems] [ItemName]</code><br><br>
	 * 
	 * <b>Expected Output: </b><br>
	 * 	<code>How many items should be crafted in order to successfully complete the quest. The same as {@link QuestType#COLLECT}</code>
	 */
	CRAFT,
}
