/*
 * Builds the ObjectBox store configuration for thirteen entities. buildSchema encodes a binary
 * model of entity, property, index and relation ids, each paired with a uid. buildModel passes
 * that byte array to a BoxStoreBuilder and then registers the EntityInfo singleton for each
 * entity. The numbers here must agree with the ones each EntityInfo class hard-codes. For example,
 * OccupationInfo.getEntityId returns 2, and its Property objects carry schema property ids 4 and
 * 3, exactly as the Occupation block below declares. The returned builder is not yet a store;
 * buildModel only prepares it.
 */
package com.velvilor.medpage.db.entity;

public class EntityModelFactory {
    public static io.objectbox.BoxStoreBuilder buildModel() {
        // The schema bytes are built first because the builder constructor takes the finished
        // model.
        io.objectbox.BoxStoreBuilder modelBuilder = new io.objectbox.BoxStoreBuilder(buildSchema());
        // Registration follows the order of the blocks in buildSchema, not entity ids: Country (1)
        // is followed by CommentsNotification (9). Each INSTANCE supplies the class, properties,
        // id getter and cursor factory for one entity, and must report the same entity id as its
        // schema block.
        modelBuilder.entity(CountryEntityInfo.INSTANCE);
        modelBuilder.entity(CommentsNotificationEntityInfo.INSTANCE);
        modelBuilder.entity(OccupationInfo.INSTANCE);
        modelBuilder.entity(CommentPostQueueItemEntityInfo.INSTANCE);
        modelBuilder.entity(ProfessionInfo.INSTANCE);
        modelBuilder.entity(CommentsNotificationQueueItemEntityInfo.INSTANCE);
        modelBuilder.entity(ChannelEntityInfo.INSTANCE);
        modelBuilder.entity(AlertTypeEntityInfo.INSTANCE);
        modelBuilder.entity(CommentRecommendQueueItemEntityInfo.INSTANCE);
        modelBuilder.entity(SpecialtyInfo.INSTANCE);
        modelBuilder.entity(CommentEntityInfo.INSTANCE);
        modelBuilder.entity(SearchTermInfo.INSTANCE);
        modelBuilder.entity(DegreeEntityInfo.INSTANCE);
        return modelBuilder;
    }

    /**
     * Encodes the model with ObjectBox's ModelBuilder. In every id(...) call the small number is
     * the local id and the long number its uid. Property type codes follow ObjectBox PropertyType
     * (1 bool, 5 int, 6 long, 9 string, 10 date). Flags follow PropertyFlags (1 id, 2
     * non-primitive, 4 not null, 8 indexed). So flag 5 marks an id column and 12 marks an indexed
     * non-null column.
     */
    private static byte[] buildSchema() {
        io.objectbox.ModelBuilder schemaBuilder = new io.objectbox.ModelBuilder();
        // The last ids record the highest ids in use: entity 17 is Channel and index 14 is
        // Channel's channelID index, with the same uids repeated below. A new entity or index must
        // take a higher id, and these values must move up with it.
        schemaBuilder.lastEntityId(17, 3853246091223867323L);
        schemaBuilder.lastIndexId(14, 554925967079657082L);
        schemaBuilder.lastRelationId(9, 2764281258256056389L);
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder = schemaBuilder.entity("Country");
        // lastPropertyId repeats the id and uid of the highest-numbered property, displayOrder
        // (4).
        entityBuilder.id(1, 1068027238310592938L).lastPropertyId(4, 4481750346236125696L);
        // Every entity begins with a long id flagged 5 (id plus not null), the primary key.
        entityBuilder.property("id", 6).id(1, 2191945574704014887L).flags(5);
        // Index ids are numbered across the whole model, not per entity, so countryID's index is 3
        // even though it is Country's only index.
        entityBuilder.property("countryID", 5).id(2, 565246900461945494L).flags(12).indexId(3, 568620360471284435L);
        entityBuilder.property("countryTitle", 9).id(3, 5161976103525991505L);
        entityBuilder.property("displayOrder", 5).id(4, 4481750346236125696L).flags(4);
        entityBuilder.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder2 = schemaBuilder.entity("CommentsNotification");
        entityBuilder2.id(9, 427104817517906005L).lastPropertyId(3, 8589520917307768965L);
        entityBuilder2.property("id", 6).id(1, 8479285348234680038L).flags(5);
        entityBuilder2.property("tbID", 6).id(2, 6492331043351629533L).flags(4);
        entityBuilder2.property("title", 9).id(3, 8589520917307768965L);
        entityBuilder2.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder3 = schemaBuilder.entity("Occupation");
        // Occupation's property ids are 1, 4 and 3, not consecutive. lastPropertyId still names 4,
        // the highest, and OccupationInfo uses these same ids.
        entityBuilder3.id(2, 8017130512974462006L).lastPropertyId(4, 2278748470436629023L);
        entityBuilder3.property("id", 6).id(1, 4682738188702739643L).flags(5);
        entityBuilder3.property("occupationID", 5).id(4, 2278748470436629023L).flags(12).indexId(4, 7245182663901758879L);
        entityBuilder3.property("occupationName", 9).id(3, 7401373805312535943L);
        entityBuilder3.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder4 = schemaBuilder.entity("CommentPostQueueItem");
        entityBuilder4.id(13, 8459554115361950187L).lastPropertyId(5, 8815367056536386781L);
        entityBuilder4.property("id", 6).id(1, 2952982382640437855L).flags(5);
        entityBuilder4.property("tbid", 6).id(2, 1638209716989702536L).flags(4);
        entityBuilder4.property("parentCommentID", 9).id(3, 5379998339858747747L);
        entityBuilder4.property("commentAuthor", 9).id(4, 8043232241329401636L);
        entityBuilder4.property("commentBody", 9).id(5, 8815367056536386781L);
        entityBuilder4.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder5 = schemaBuilder.entity("Profession");
        entityBuilder5.id(3, 4708358276007597470L).lastPropertyId(7, 208782557884456307L);
        entityBuilder5.property("id", 6).id(1, 313271989603104179L).flags(5);
        entityBuilder5.property("professionID", 5).id(7, 208782557884456307L).flags(12).indexId(2, 1328163796658615960L);
        entityBuilder5.property("profTitle", 9).id(3, 7200872361485488479L);
        entityBuilder5.property("profAd", 9).id(4, 2359390573938984010L);
        // Each relation call gives the relation id and uid, then the target entity's id and uid.
        // specialtyList is relation 1 to entity 4 (Specialty), degreeList is relation 2 to entity
        // 5 (Degree), and occupationList is relation 3 to entity 2 (Occupation). These relation
        // ids are the last arguments of the RelationInfo fields in ProfessionInfo.
        entityBuilder5.relation("specialtyList", 1, 4626808430929014231L, 4, 5577421368315865095L);
        entityBuilder5.relation("degreeList", 2, 7960424609377803963L, 5, 4527184307696108852L);
        entityBuilder5.relation("occupationList", 3, 766570303811410112L, 2, 8017130512974462006L);
        entityBuilder5.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder6 = schemaBuilder.entity("CommentsNotificationQueueItem");
        entityBuilder6.id(14, 2942320029487793435L).lastPropertyId(3, 3005148378924283611L);
        entityBuilder6.property("id", 6).id(1, 537420751354295679L).flags(5);
        // This tbid is indexed (flags 12, index 12), whereas CommentPostQueueItem's tbid above has
        // only the not-null flag.
        entityBuilder6.property("tbid", 6).id(2, 1188592255137095254L).flags(12).indexId(12, 8556934944106865667L);
        entityBuilder6.property("enabled", 1).id(3, 3005148378924283611L).flags(4);
        entityBuilder6.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder7 = schemaBuilder.entity("Channel");
        // Channel holds the highest entity id, 17, the one lastEntityId records.
        entityBuilder7.id(17, 3853246091223867323L).lastPropertyId(9, 8493525673005068038L);
        entityBuilder7.property("id", 6).id(1, 2463104006387044758L).flags(5);
        // channelID is a string flagged 8 only: indexed but, like every string property here,
        // without the not-null bit.
        entityBuilder7.property("channelID", 9).id(2, 1235313306893429745L).flags(8).indexId(14, 554925967079657082L);
        entityBuilder7.property("desc", 9).id(3, 3022532489416189828L);
        entityBuilder7.property("url", 9).id(4, 8592501400033251171L);
        entityBuilder7.property("isFavorite", 1).id(5, 5979577312730884319L).flags(4);
        entityBuilder7.property("ledeArticleId", 5).id(6, 6104530421219125768L).flags(4);
        entityBuilder7.property("adSlot", 9).id(7, 2664032967111225124L);
        // Type 10 stores channelPubDate as a date value.
        entityBuilder7.property("channelPubDate", 10).id(8, 6428538639220282314L);
        entityBuilder7.property("isDefault", 1).id(9, 8493525673005068038L).flags(4);
        entityBuilder7.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder8 = schemaBuilder.entity("AlertType");
        entityBuilder8.id(7, 4796147093425194602L).lastPropertyId(6, 327703858970074986L);
        entityBuilder8.property("id", 6).id(1, 5564444280084084325L).flags(5);
        entityBuilder8.property("alertTypeID", 9).id(2, 2932299918403330610L).flags(8).indexId(8, 1059567211224047917L);
        entityBuilder8.property("name", 9).id(3, 9086986571911913911L);
        entityBuilder8.property("description", 9).id(4, 20628968629898883L);
        entityBuilder8.property("type", 9).id(5, 183868135557328819L);
        entityBuilder8.property("isEnabled", 1).id(6, 327703858970074986L).flags(4);
        entityBuilder8.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder9 = schemaBuilder.entity("CommentRecommendQueueItem");
        entityBuilder9.id(15, 399606495722847013L).lastPropertyId(3, 8173314837789713L);
        entityBuilder9.property("id", 6).id(1, 1802710395765870992L).flags(5);
        entityBuilder9.property("commentId", 6).id(2, 9007416755925776423L).flags(4);
        entityBuilder9.property("recommended", 1).id(3, 8173314837789713L).flags(4);
        entityBuilder9.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder10 = schemaBuilder.entity("Specialty");
        entityBuilder10.id(4, 5577421368315865095L).lastPropertyId(6, 2392395994003685447L);
        entityBuilder10.property("id", 6).id(1, 4263758166231524621L).flags(5);
        entityBuilder10.property("specialtyID", 5).id(6, 2392395994003685447L).flags(12).indexId(5, 8762624034859942888L);
        entityBuilder10.property("specTitle", 9).id(4, 8223624891477093381L);
        entityBuilder10.property("defaultChannel", 5).id(3, 6691481228313683381L).flags(4);
        entityBuilder10.property("specAd", 9).id(5, 1215388169839335116L);
        entityBuilder10.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder11 = schemaBuilder.entity("Comment");
        // Comment has three indexes: commentID (9), recommendedNum (10) and tbid (11).
        entityBuilder11.id(10, 4343885417213365726L).lastPropertyId(9, 1830302977984651635L);
        entityBuilder11.property("id", 6).id(1, 4731012782518046971L).flags(5);
        // tbid has property id 9 even though it is listed second; listing order need not follow
        // ids, and lastPropertyId tracks this highest one.
        entityBuilder11.property("tbid", 6).id(9, 1830302977984651635L).flags(12).indexId(11, 979400465062504413L);
        entityBuilder11.property("commentID", 6).id(2, 1326760679460813397L).flags(12).indexId(9, 159768025622287099L);
        // parentCommentID carries flag 2 (non-primitive type) and no not-null bit, unlike the
        // other long properties, so it maps to a wrapper type rather than a primitive long.
        entityBuilder11.property("parentCommentID", 6).id(3, 1602137107478920236L).flags(2);
        entityBuilder11.property("commentAuthor", 9).id(4, 9202700067548352675L);
        entityBuilder11.property("commentDate", 10).id(5, 6862552600292211706L);
        entityBuilder11.property("commentBody", 9).id(6, 4693462183810790021L);
        entityBuilder11.property("recommendedNum", 5).id(7, 3861115655301001255L).flags(12).indexId(10, 1812875318038077454L);
        entityBuilder11.property("isRecommended", 1).id(8, 8471425324862155535L).flags(4);
        entityBuilder11.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder12 = schemaBuilder.entity("SearchTerm");
        entityBuilder12.id(6, 7202306454349496929L).lastPropertyId(2, 4157213892116954872L);
        entityBuilder12.property("id", 6).id(1, 9161786347810944029L).flags(5);
        // term is the entity's only indexed property (index 7), flagged 8 without the not-null
        // bit.
        entityBuilder12.property("term", 9).id(2, 4157213892116954872L).flags(8).indexId(7, 6777031782433218287L);
        entityBuilder12.entityDone();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder13 = schemaBuilder.entity("Degree");
        entityBuilder13.id(5, 4527184307696108852L).lastPropertyId(4, 7544808074426552849L);
        entityBuilder13.property("id", 6).id(1, 8838555302678700483L).flags(5);
        // Unlike countryID, occupationID, professionID and specialtyID, degreeID has flag 4 only
        // and gets no index.
        entityBuilder13.property("degreeID", 5).id(4, 7544808074426552849L).flags(4);
        entityBuilder13.property("degreeName", 9).id(3, 3143606311256383810L);
        entityBuilder13.entityDone();
        // Runs after the last entityDone and serialises the whole model into the bytes buildModel
        // hands to BoxStoreBuilder.
        return schemaBuilder.build();
    }
}
