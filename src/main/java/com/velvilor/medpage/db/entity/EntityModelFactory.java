package com.velvilor.medpage.db.entity;

/**
 * Builds the model for the thirteen entities in this package. Every id and long value here must
 * agree with the matching values in the Info classes and with each other, so change them together.
 */
public class EntityModelFactory {
    /**
     * Registers each Info instance in the same order that buildSchema declares the entities. Keep
     * both lists in step when adding or removing an entity.
     */
    public static io.objectbox.BoxStoreBuilder buildModel() {
        io.objectbox.BoxStoreBuilder modelBuilder = new io.objectbox.BoxStoreBuilder(buildSchema());
        modelBuilder.a(CountryEntityInfo.INSTANCE);
        modelBuilder.a(CommentsNotificationEntityInfo.INSTANCE);
        modelBuilder.a(OccupationInfo.INSTANCE);
        modelBuilder.a(CommentPostQueueItemEntityInfo.INSTANCE);
        modelBuilder.a(ProfessionInfo.INSTANCE);
        modelBuilder.a(CommentsNotificationQueueItemEntityInfo.INSTANCE);
        modelBuilder.a(ChannelEntityInfo.INSTANCE);
        modelBuilder.a(AlertTypeEntityInfo.INSTANCE);
        modelBuilder.a(CommentRecommendQueueItemEntityInfo.INSTANCE);
        modelBuilder.a(SpecialtyInfo.INSTANCE);
        modelBuilder.a(CommentEntityInfo.INSTANCE);
        modelBuilder.a(SearchTermInfo.INSTANCE);
        modelBuilder.a(DegreeEntityInfo.INSTANCE);
        return modelBuilder;
    }

    /**
     * The returned bytes go straight into the builder constructed in buildModel.
     */
    private static byte[] buildSchema() {
        io.objectbox.ModelBuilder schemaBuilder = new io.objectbox.ModelBuilder();
        // This pair repeats Channel's entity pair, and 17 is the highest entity id declared below.
        schemaBuilder.a(17, 3853246091223867323L);
        // This pair repeats the index pair on Channel.channelID, and 14 is the highest index id
        // used below.
        schemaBuilder.b(14, 554925967079657082L);
        schemaBuilder.c(9, 2764281258256056389L);
        // Each block opens with the entity id and its long. Next comes the pair of its highest
        // property id: for example, Country has properties 1 to 4 and repeats displayOrder's (4,
        // ...) pair.
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder = schemaBuilder.a("Country");
        entityBuilder.a(1, 1068027238310592938L).b(4, 4481750346236125696L);
        // These type codes line up with the Info classes: 6 where they declare Long.TYPE, 5 for
        // Integer.TYPE and 9 for String.
        entityBuilder.a("id", 6).a(1, 2191945574704014887L).a(5);
        // A chained .b(n, ...) adds an index pair. No index id repeats anywhere in the schema, not
        // just within one entity.
        entityBuilder.a("countryID", 5).a(2, 565246900461945494L).a(12).b(3, 568620360471284435L);
        entityBuilder.a("countryTitle", 9).a(3, 5161976103525991505L);
        entityBuilder.a("displayOrder", 5).a(4, 4481750346236125696L).a(4);
        entityBuilder.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder2 = schemaBuilder.a("CommentsNotification");
        entityBuilder2.a(9, 427104817517906005L).b(3, 8589520917307768965L);
        entityBuilder2.a("id", 6).a(1, 8479285348234680038L).a(5);
        entityBuilder2.a("tbID", 6).a(2, 6492331043351629533L).a(4);
        entityBuilder2.a("title", 9).a(3, 8589520917307768965L);
        entityBuilder2.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder3 = schemaBuilder.a("Occupation");
        // Occupation uses property ids 1, 3 and 4, with 2 absent. Its second pair is therefore
        // occupationID's (4), not the pair of the last declared property.
        entityBuilder3.a(2, 8017130512974462006L).b(4, 2278748470436629023L);
        entityBuilder3.a("id", 6).a(1, 4682738188702739643L).a(5);
        entityBuilder3.a("occupationID", 5).a(4, 2278748470436629023L).a(12).b(4, 7245182663901758879L);
        entityBuilder3.a("occupationName", 9).a(3, 7401373805312535943L);
        entityBuilder3.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder4 = schemaBuilder.a("CommentPostQueueItem");
        entityBuilder4.a(13, 8459554115361950187L).b(5, 8815367056536386781L);
        entityBuilder4.a("id", 6).a(1, 2952982382640437855L).a(5);
        entityBuilder4.a("tbid", 6).a(2, 1638209716989702536L).a(4);
        entityBuilder4.a("parentCommentID", 9).a(3, 5379998339858747747L);
        entityBuilder4.a("commentAuthor", 9).a(4, 8043232241329401636L);
        entityBuilder4.a("commentBody", 9).a(5, 8815367056536386781L);
        entityBuilder4.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder5 = schemaBuilder.a("Profession");
        entityBuilder5.a(3, 4708358276007597470L).b(7, 208782557884456307L);
        entityBuilder5.a("id", 6).a(1, 313271989603104179L).a(5);
        entityBuilder5.a("professionID", 5).a(7, 208782557884456307L).a(12).b(2, 1328163796658615960L);
        entityBuilder5.a("profTitle", 9).a(3, 7200872361485488479L);
        entityBuilder5.a("profAd", 9).a(4, 2359390573938984010L);
        // A relation entry gives the relation id and long, then the target entity's id and long.
        // Targets here are 4 for Specialty, 5 for Degree and 2 for Occupation, and relation ids 1
        // to 3 match the last arguments in ProfessionInfo.
        entityBuilder5.a("specialtyList", 1, 4626808430929014231L, 4, 5577421368315865095L);
        entityBuilder5.a("degreeList", 2, 7960424609377803963L, 5, 4527184307696108852L);
        entityBuilder5.a("occupationList", 3, 766570303811410112L, 2, 8017130512974462006L);
        entityBuilder5.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder6 = schemaBuilder.a("CommentsNotificationQueueItem");
        entityBuilder6.a(14, 2942320029487793435L).b(3, 3005148378924283611L);
        entityBuilder6.a("id", 6).a(1, 537420751354295679L).a(5);
        entityBuilder6.a("tbid", 6).a(2, 1188592255137095254L).a(12).b(12, 8556934944106865667L);
        entityBuilder6.a("enabled", 1).a(3, 3005148378924283611L).a(4);
        entityBuilder6.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder7 = schemaBuilder.a("Channel");
        entityBuilder7.a(17, 3853246091223867323L).b(9, 8493525673005068038L);
        entityBuilder7.a("id", 6).a(1, 2463104006387044758L).a(5);
        entityBuilder7.a("channelID", 9).a(2, 1235313306893429745L).a(8).b(14, 554925967079657082L);
        entityBuilder7.a("desc", 9).a(3, 3022532489416189828L);
        entityBuilder7.a("url", 9).a(4, 8592501400033251171L);
        entityBuilder7.a("isFavorite", 1).a(5, 5979577312730884319L).a(4);
        entityBuilder7.a("ledeArticleId", 5).a(6, 6104530421219125768L).a(4);
        entityBuilder7.a("adSlot", 9).a(7, 2664032967111225124L);
        entityBuilder7.a("channelPubDate", 10).a(8, 6428538639220282314L);
        entityBuilder7.a("isDefault", 1).a(9, 8493525673005068038L).a(4);
        entityBuilder7.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder8 = schemaBuilder.a("AlertType");
        entityBuilder8.a(7, 4796147093425194602L).b(6, 327703858970074986L);
        entityBuilder8.a("id", 6).a(1, 5564444280084084325L).a(5);
        entityBuilder8.a("alertTypeID", 9).a(2, 2932299918403330610L).a(8).b(8, 1059567211224047917L);
        entityBuilder8.a("name", 9).a(3, 9086986571911913911L);
        entityBuilder8.a("description", 9).a(4, 20628968629898883L);
        entityBuilder8.a("type", 9).a(5, 183868135557328819L);
        entityBuilder8.a("isEnabled", 1).a(6, 327703858970074986L).a(4);
        entityBuilder8.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder9 = schemaBuilder.a("CommentRecommendQueueItem");
        entityBuilder9.a(15, 399606495722847013L).b(3, 8173314837789713L);
        entityBuilder9.a("id", 6).a(1, 1802710395765870992L).a(5);
        entityBuilder9.a("commentId", 6).a(2, 9007416755925776423L).a(4);
        entityBuilder9.a("recommended", 1).a(3, 8173314837789713L).a(4);
        entityBuilder9.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder10 = schemaBuilder.a("Specialty");
        entityBuilder10.a(4, 5577421368315865095L).b(6, 2392395994003685447L);
        entityBuilder10.a("id", 6).a(1, 4263758166231524621L).a(5);
        // Specialty declares its properties out of id order (6, 4, 3, 5). The ids, not their
        // positions, tie each property to SpecialtyInfo.
        entityBuilder10.a("specialtyID", 5).a(6, 2392395994003685447L).a(12).b(5, 8762624034859942888L);
        entityBuilder10.a("specTitle", 9).a(4, 8223624891477093381L);
        entityBuilder10.a("defaultChannel", 5).a(3, 6691481228313683381L).a(4);
        entityBuilder10.a("specAd", 9).a(5, 1215388169839335116L);
        entityBuilder10.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder11 = schemaBuilder.a("Comment");
        entityBuilder11.a(10, 4343885417213365726L).b(9, 1830302977984651635L);
        entityBuilder11.a("id", 6).a(1, 4731012782518046971L).a(5);
        // tbid carries id 9 even though it is declared second, so the block's highest-property
        // pair above belongs to tbid.
        entityBuilder11.a("tbid", 6).a(9, 1830302977984651635L).a(12).b(11, 979400465062504413L);
        entityBuilder11.a("commentID", 6).a(2, 1326760679460813397L).a(12).b(9, 159768025622287099L);
        entityBuilder11.a("parentCommentID", 6).a(3, 1602137107478920236L).a(2);
        entityBuilder11.a("commentAuthor", 9).a(4, 9202700067548352675L);
        entityBuilder11.a("commentDate", 10).a(5, 6862552600292211706L);
        entityBuilder11.a("commentBody", 9).a(6, 4693462183810790021L);
        entityBuilder11.a("recommendedNum", 5).a(7, 3861115655301001255L).a(12).b(10, 1812875318038077454L);
        entityBuilder11.a("isRecommended", 1).a(8, 8471425324862155535L).a(4);
        entityBuilder11.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder12 = schemaBuilder.a("SearchTerm");
        entityBuilder12.a(6, 7202306454349496929L).b(2, 4157213892116954872L);
        entityBuilder12.a("id", 6).a(1, 9161786347810944029L).a(5);
        entityBuilder12.a("term", 9).a(2, 4157213892116954872L).a(8).b(7, 6777031782433218287L);
        entityBuilder12.b();
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder13 = schemaBuilder.a("Degree");
        entityBuilder13.a(5, 4527184307696108852L).b(4, 7544808074426552849L);
        entityBuilder13.a("id", 6).a(1, 8838555302678700483L).a(5);
        entityBuilder13.a("degreeID", 5).a(4, 7544808074426552849L).a(4);
        entityBuilder13.a("degreeName", 9).a(3, 3143606311256383810L);
        entityBuilder13.b();
        return schemaBuilder.a();
    }
}
